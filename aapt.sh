#!/bin/bash
# Build step run by pom.xml (generate-sources): puts the classes of the AARs that Maven copied to
# target/aars on the class paths (test-only AARs on the test one), then makes R and the resources
# apk with Debian's aapt from src/main/res and the AARs' res, and tells Robolectric where they are.
set -e
t=target
rm -rf $t/aar $t/gen && mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar) && unzip -qo "$a" -d "$d"
  case "$d" in */monitor-*) c=$t/test-classes ;; *) c=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $c
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # What this aapt can't read: <id> items, formats on android: attrs, ids first named by @id/.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res") pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/gen -F $t/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.edu.eduapp\n' \
  "$PWD/$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
