#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources: unzips the AARs that initialize
# copied, jetifies the ones still on android.support, puts their classes on the class path, compiles
# all res with Debian's aapt into R.java and target/resources.ap_, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ] || ! command -v unzip >/dev/null; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi

rm -rf $T/aar/x $T/generated-sources/r && mkdir -p $T/aar/x $T/aar/jet $T/generated-sources/r $T/classes $T/test-classes
# Jetify non-androidx AARs whose classes still name android/support.
jet=()
for a in $T/aar/test/*.aar; do
  n=$(basename "$a")
  case "$n" in androidx.*) continue;; esac
  unzip -p "$a" classes.jar > $T/aar/c.jar 2>/dev/null || continue
  if unzip -p $T/aar/c.jar | grep -a 'android/support/' >/dev/null; then
    [ -f "$T/aar/jet/$n" ] && [ "$T/aar/jet/$n" -nt "$a" ] || jet+=("$a" "$T/aar/jet/$n")
  fi
done
if [ ${#jet[@]} -gt 0 ]; then
  java -cp "$T/jetifier/*" scripts/Jetify.java "${jet[@]}"
fi

pkgs=com.elvazo.lib_base
res=()
for a in $T/aar/test/*.aar; do
  n=$(basename "$a" .aar)
  src="$a"; [ -f "$T/aar/jet/$n.aar" ] && src="$T/aar/jet/$n.aar"
  d=$T/aar/x/$n
  mkdir -p "$d" && unzip -q -o "$src" -d "$d"
  # Main AARs go to target/classes; test-only ones (Robolectric's androidx.test) to test-classes.
  out=$T/test-classes; [ -f "$T/aar/main/$n.aar" ] && out=$T/classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.kotlin_module' 2>/dev/null || true
  done
  [ -f "$T/aar/main/$n.aar" ] || continue
  if [ -d "$d/res" ]; then
    # aapt 1 does not know aapt2's <id name="x"/>.
    grep -rlZ '<id name=' "$d/res" 2>/dev/null | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
# Only localhost resolves: no name the code or its libraries hold reaches off this machine.
echo "127.0.0.1 localhost" > $T/hosts
