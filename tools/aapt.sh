#!/usr/bin/env bash
# Makes the R classes from src/main/res with Debian's aapt, and puts the classes of the AAR libraries
# (copied to target/aar by Maven) into target/classes. Run by Maven from the project root.
set -e
mkdir -p target/generated-sources/r target/classes
res="-S src/main/res" pkgs=""
for a in target/aar/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  unzip -qo "$a" -d "$d" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' >/dev/null 2>&1 || true
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  # support 28.0.0 defines attributes that its androidx twins define too: give aapt one set (and the
  # resources of the libraries that have no support twin)
  case "$(basename "$d")" in *-28.0.0|*.recyclerview-*|*.glide-4*) [ -d "$d/res" ] && res="$res -S $d/res";; esac
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}:com.cloud:com.dorrarix:com.elnerio.android.lib" \
  -J target/generated-sources/r -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
