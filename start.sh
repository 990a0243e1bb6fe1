#!/bin/sh
# Starts the app the way its users do (see README.md): the stub server, then the launcher intent
# under Robolectric. Where Robolectric's native graphics load (x86_64) it also writes a screenshot.
test=AppStart
[ "$(uname -m)" = x86_64 ] && test=AppScreenshot
exec mvn -q test -Dtest="$test" -Dsurefire.failIfNoSpecifiedTests=false "$@"
