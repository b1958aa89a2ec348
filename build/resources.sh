#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, builds hc.db from
# src/main/sql, and makes R for the app and for every library with an R.txt.
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r $T/res-gen $T/assets
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/res-gen/raw $T/assets
RES_ARGS=()
PKGS=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  # libraries' assets (the date-time picker's font) go into the app's, as a Gradle build merges them
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# test-only AARs (Robolectric's androidx.test) go to the test class path
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  d=$T/aar-x/test-$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/test-classes 2>/dev/null || true
done
PKGS+=(com.rennotia.healthlib)
python3 build/make_db.py src/main/sql/hc.sql $T/res-gen/raw/hc.db
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res -S $T/res-gen "${RES_ARGS[@]}" \
  $([ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/) -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/healthcenter.ap_ --extra-packages "$EXTRA"
# the code keeps its own Manifest.permission class
rm -f $T/generated-sources/r/com/rennotia/healthcenter/Manifest.java
