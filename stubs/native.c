/* Stand-in for the outside SDKs' native libraries gugame166 (app shell) and megjb (China Mobile
 * billing): the build makes both from this file, so that System.loadLibrary finds them. */
int stub_loaded(void) { return 1; }
