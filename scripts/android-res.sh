#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:build-classpath wrote target/aar.list (the AAR files, ':'-separated).
#  1. unpacks each AAR under target/aar/ and extracts its classes.jar (+ libs/*.jar)
#     into target/classes: Maven never puts an .aar on a class path, and
#     target/classes is on both the compile and the test class path;
#  2. compiles src/main/res together with every AAR's res/ with Debian's aapt into
#     target/resources.ap_, generating R.java for the app and for every library
#     package that has resources, and compiles those R classes into target/classes;
#  3. writes target/test-classes/com/android/tools/test_config.properties, which
#     points Robolectric (binary resources mode) at the manifest and resources.ap_.
set -euo pipefail
BASE=$(cd "${1:?usage: android-res.sh BASEDIR}" && pwd)
T="$BASE/target"
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
# Support-library AARs whose res/ duplicates androidx's (same enum/flag attrs,
# same styles): aapt v1 rejects an enum/flag <attr> defined twice
# ("already defined with incompatible format"), so their res/ is left out.
# Their R classes are still generated, from the androidx definitions.
SKIP_RES='^(appcompat-v7|support-compat)-[0-9]'
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
STAMP="$T/android-res.stamp"
CFG="$T/test-classes/com/android/tools/test_config.properties"

command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "android-res: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
}

# Up to date? (same AAR list, no newer res/manifest/script, outputs still there)
if [ -f "$STAMP" ] && cmp -s "$T/aar.list" "$STAMP" && [ -f "$CFG" ] && [ -f "$T/classes/${PKG//.//}/R.class" ] \
   && [ -z "$(find "$APP_RES" "$MANIFEST" "${BASH_SOURCE[0]}" -newer "$STAMP" -print -quit)" ]; then
  exit 0
fi

rm -rf "$T/aar" "$T/generated-sources/r" "$STAMP"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$(dirname "$CFG")"

res_args=(-S "$APP_RES")      # first -S wins on duplicates: the app's own res
pkgs=()
IFS=: read -r -a aars < "$T/aar.list" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$T/aar/$name"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -s "$d/R.txt" ]; then   # library code uses R of its own package
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! [[ $name =~ $SKIP_RES ]]; then
    # aapt v1 does not know the <id name="x"/> shorthand that newer AARs use
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
    res_args+=(-S "$d/res")
  fi
done

pkgs+=(com.tt.ecoolscan)     # the scanner module's R comes from the same table
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - | sed 's/^://')
if ! aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" -I "$FW" \
       ${extra:+--extra-packages "$extra"} \
       -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1; then
  grep -v '^nothing matches overlay file' "$T/aapt.log" >&2
  exit 1
fi
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"

cat > "$CFG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
cp "$T/aar.list" "$STAMP"
