/*
 * Stand-in for libmgpbase, the native part of China Mobile's music SDK (not available here).
 * It is empty: AppApplication only loads it (System.loadLibrary("mgpbase")).
 */
int mgpbase_version(void)
{
	return 1;
}
