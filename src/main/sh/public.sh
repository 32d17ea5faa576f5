#!/bin/sh
# Writes $2/values/public.xml from R.java ($1): one <public/> for each constant of R,
# so that aapt gives every resource the id that R.java already holds for it.
set -e
mkdir -p "$2/values"
awk '
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  /static final class/ { type = $5 }
  /static final int/ { split($5, kv, /[=;]/); printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, kv[1], kv[2] }
  END { print "</resources>" }
' "$1" > "$2/values/public.xml"
