/*
 * Robolectric tests that look up the app's resources by the integer ids in R's nested classes and
 * check what they hold: type and entry names, string contents, format patterns, colour alpha,
 * drawables and the raw configuration JSON. Every test reads through the shared Resources field,
 * and the ids helper turns a nested R class's public fields into an id array for the colour and
 * drawable loops.
 */
package com.melnofen.android.mosaic_assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reads the resources through R's ids, as an app does. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Taken from Robolectric's application, so lookups resolve against the app's packaged
     * resources.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Reads each public field as a static int through getInt(null); a field that is not an int
     * would throw.
     */
    private static int[] ids(Class<?> type) throws IllegalAccessException {
        Field[] fields = type.getFields();
        int[] ids = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ids[i] = fields[i].getInt(null);
        }
        return ids;
    }

    @Test
    public void everyConstantOfRNamesItsOwnResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The resource type must equal the nested class's simple name, so a constant in
                // R.color must resolve to type "color"; the field name is the failure message.
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void everyStringHasTextButTheTwoLeftEmpty() throws Exception {
        List<String> empty = Arrays.asList("mosaic_analytics_app_id", "mosaic_module14_empty_string");
        for (Field field : R.string.class.getFields()) {
            String text = res.getString(field.getInt(null));
            // Emptiness must match membership in the list: a listed string that has text fails,
            // and so does any other string that is empty.
            assertEquals(field.getName(), empty.contains(field.getName()), text.isEmpty());
        }
    }

    @Test
    public void formatStringsAndPatternsTakeTheirValues() {
        String line = res.getString(R.string.mosaic_build_information_line2, "4.0", 1234);
        assertTrue(line, line.contains("4.0") && line.contains("1234"));
        String ago = res.getString(R.string.mosaic_blank_ago, "5 minutes");
        assertTrue(ago, ago.contains("5 minutes"));
        assertEquals("42%", res.getString(R.string.mosaic_percentage_numeric, 42));
        // DecimalFormat(String) uses the default locale's symbols, so the expected "1,234.5"
        // assumes comma grouping and a dot decimal mark.
        assertEquals("1,234.5",
                new DecimalFormat(res.getString(R.string.mosaic_decimal_format_file_size_1)).format(1234.5));
        // Date(0) is the epoch; only non-emptiness is checked, so the time zone cannot change the
        // outcome.
        assertFalse(new SimpleDateFormat(res.getString(R.string.mosaic_date_dayofweek_then_date))
                .format(new Date(0)).isEmpty());
    }

    @Test
    public void everyColourIsOpaque() throws Exception {
        for (int id : ids(R.color.class)) {
            // Alpha 0xFF is full opacity; passing a null theme resolves the plain colour value.
            assertEquals(res.getResourceEntryName(id), 0xFF, Color.alpha(res.getColor(id, null)));
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (int id : ids(R.drawable.class)) {
            assertNotNull(res.getResourceEntryName(id), res.getDrawable(id, null));
        }
    }

    @Test
    public void configurationNamesCampus583AndItsModules() throws Exception {
        String json;
        try (InputStream in = res.openRawResource(R.raw.configuration)) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject campus = new JSONObject(json).getJSONObject("campus");
        assertEquals(583, campus.getInt("id"));
        JSONArray modules = campus.getJSONArray("modules");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            // Builds, for example, "18 link12964" from module 18, kind "link" and id 12964;
            // optString gives "" when there is no id, which yields "1 maps".
            seen.add(module.getInt("module") + " " + module.getString("kind") + module.optString("id"));
            // getIdentifier returns 0 for an unknown name, and getString then throws, so the test
            // also fails on a missing string.
            int name = res.getIdentifier(module.getString("name"), "string", R.class.getPackage().getName());
            assertFalse(module.getString("name"), res.getString(name).isEmpty());
        }
        // List equality also fixes the order the modules must appear in.
        assertEquals(Arrays.asList("1 maps", "3 directory", "4 news", "5 videos", "6 photos", "8 emergency",
                "10 courses", "14 learn", "18 link12964", "18 link16467", "18 link16468", "18 link72845"), seen);
    }
}
