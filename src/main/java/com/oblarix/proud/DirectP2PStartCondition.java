package com.oblarix.proud;

/**
 * When direct P2P starts. Sent as one byte inside NetSettings; Last means unset and stays last.
 */
enum DirectP2PStartCondition {
	Jit,
	Always,
	Last,
}
