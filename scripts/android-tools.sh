#!/bin/sh
# Installs what the Maven build runs outside the JVM: aapt (v1, Android 10), the API 29
# framework-res.apk it links against, unzip (Maven has no unarchiver for .aar files) and gcc
# (the host build of stubs/native). A no-op when they are present. Debian/Ubuntu only.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
if command -v aapt >/dev/null && command -v unzip >/dev/null && command -v gcc >/dev/null && [ -f "$FW" ]; then exit 0; fi
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip gcc >/dev/null
