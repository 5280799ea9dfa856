#!/bin/sh
# Debian packages that `mvn -B test` needs (run once per machine, before Maven):
#   aapt                  - aapt v1: R.java and the resource apk that Robolectric loads
#   android-framework-res - /usr/share/android-framework-res/framework-res.apk, aapt's -I
#   unzip                 - unpacks each AAR into its own folder (Maven's archivers know no .aar)
#   gcc                   - builds the JNI stand-in stubs/native-helper
set -e
if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 \
   || ! command -v gcc >/dev/null 2>&1 \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip gcc libc6-dev
fi
