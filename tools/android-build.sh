#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) at generate-sources: unpacks the AARs that maven-dependency-plugin
# copied, puts their classes where kotlinc, javac and surefire see them, makes R with Debian's aapt
# and the resources apk (with the AARs' assets) that Robolectric loads (named in
# com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/assets"; mkdir -p "$t/aar" "$t/assets" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(); pkgs=()
unpack() { # aar, folder its classes go into
  local d="$t/aar/$(basename "$1" .aar)" j
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/assets/"; fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
}
for a in "$t"/aars/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/test-aars/*.aar; do
  [ -f "$t/aars/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A "$t/assets" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.apk"
echo "android_resource_apk=$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
