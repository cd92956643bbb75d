// Runs first in each page of the server: tells it that it is inside the native shell.
window.nativeShell = true;
