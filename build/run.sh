#!/usr/bin/env bash
# The start command: runs the app in Robolectric from its launcher (APP, the splash, the home
# screen, a connect, the result page, the menu) with the backend replacement on localhost:8443.
# Each screen reached is written to target/screens as a PNG and its visible texts are printed.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
bash build/prepare.sh
mvn -B -q test -Dtest=tour.AppTour -Dsurefire.failIfNoSpecifiedTests=false
