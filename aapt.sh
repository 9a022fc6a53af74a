#!/bin/sh
# Run by Maven at generate-sources, in the project folder: unpacks the support library AARs that
# maven-dependency-plugin copied to target/aar, puts their classes in target/classes, makes R for the
# app and for every AAR package with aapt, and tells Robolectric where the manifest and resources are.
set -e
cd target
res=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
  done
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd: -)
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$(cd .. && pwd)/src/main/AndroidManifest.xml" \
  "$(pwd)/resources.ap_" > test-classes/com/android/tools/test_config.properties
