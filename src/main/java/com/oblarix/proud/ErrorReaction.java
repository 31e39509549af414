package com.oblarix.proud;

/**
 * What Sysutil.showUserMisuseError does.
 */
enum ErrorReaction {
	Assert,
	DebugOutput,
}
