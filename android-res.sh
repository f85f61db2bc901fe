#!/bin/sh
# Run by Maven (generate-sources), after maven-dependency-plugin copied every AAR to target/aar.
# 1. unpack each AAR; put its classes.jar (and libs/*.jar) into target/classes, so javac and the tests see them;
# 2. compile app + AAR resources with aapt (v1) into target/app.apk (read by Robolectric, see test_config.properties);
# 3. generate R.java for the app and for every library package that has resources, compile them into target/classes.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
trap 'rm -rf $T/aar' EXIT   # next build copies the AARs afresh: no stale versions after a version change
rm -rf $T/aar-x $T/r; mkdir -p $T/aar-x $T/r $T/classes
S=""; PKGS=""
for f in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $T/classes || [ $? -eq 1 ]; }; done   # 1: a warning (an empty classes.jar)
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# assets: localManager.db (copied out by DatabaseHandler4) is built from its SQL text
rm -rf $T/assets; mkdir -p $T/assets
python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1]).read()); c.close()' \
  src/main/db/localManager.sql $T/assets/localManager.db
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A $T/assets $S \
  -I $FW --extra-packages "$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd:)" -J $T/r -F $T/app.apk
javac -nowarn -d $T/classes $(find $T/r -name R.java)
