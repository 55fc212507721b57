#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (the test
# monitor's to target/test-classes), their res to target/aar-res. Then Debian's aapt links the
# app's res with theirs into R.java for every package and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar-res" "$target/generated-sources/aapt"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/aapt"
packages=()
res_args=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar-res/$name"
  mkdir -p "$out"
  unzip -qo "$aar" AndroidManifest.xml 'res/*' -d "$out" 2>/dev/null || unzip -qo "$aar" AndroidManifest.xml -d "$out"
  classes="$target/classes"
  [[ $name == monitor-* ]] && classes="$target/test-classes"
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -p "$aar" classes.jar > "$out/classes.jar"
    unzip -qqo "$out/classes.jar" -d "$classes"
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  [ -d "$out/res" ] || continue
  # aapt v1 refuses some newer forms in these AARs' values and layouts.
  for values in "$out"/res/values*/values*.xml; do
    [ -f "$values" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
      "$values"
  done
  find "$out/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$out/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/aapt" --extra-packages "$extra" \
  -F "$target/resources.ap_"
