#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes) and makes R for the app and for each AAR's package with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res=()
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo ../$(basename "$aar"))
    [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j" -x 'META-INF/*' 2>/dev/null || true); done
  fi
  case "$aar" in *appcompat*) ;; *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") ;; esac
done
for d in $T/aars/appcompat-v7-*/; do res+=(-S "${d}res"); done
pkgs=com.fennovel.android:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.v4:com.facebook:com.facebook.drawee:com.google.android.gms:com.google.android.gms.base:com.google.android.gms.ads:com.squareup.leakcanary:com.edmodo.cropper:com.mobeta.android.dslv:yuku.ambilwarna
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs \
  -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/fennovel/android/Manifest.java $T/generated-sources/r/com/fennovel/android/thedodo/Manifest.java
