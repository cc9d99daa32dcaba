#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar, puts their classes on the class paths, links the
# app's and the libraries' resources with Debian's aapt2 into R and target/resources.ap_, and writes
# the config Robolectric reads the resources from.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/res" "$t/generated-sources/r"

unpack() { # scope, classes dir
  for aar in "$t/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = test ] && [ -e "$t/aar/main/$(basename "$aar")" ] && continue
    d=$t/aar/x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*'; fi
      done
    fi
  done
}
unpack main "$t/classes"
unpack test "$t/test-classes"

libs=() pkgs=()
for aar in "$t/aar/main"/*.aar; do
  name=$(basename "$aar" .aar); d=$t/aar/x/$name
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  [ -f "$t/res/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$t/res/$name.zip"
  libs+=("$t/res/$name.zip")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case $pkg in androidx.cardview|com.vise.face) ;; *) pkgs+=("$pkg") ;; esac
done
rm -f "$t/res/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/res/app.zip"
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$t/generated-sources/r"/*
aapt2 link --auto-add-overlay -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  "${libs[@]}" -R "$t/res/app.zip" --extra-packages "$extra" \
  --java "$t/generated-sources/r" -o "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.mivano.xiaohebang
PROPS
