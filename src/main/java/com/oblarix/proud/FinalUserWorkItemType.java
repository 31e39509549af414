/*
 * Kinds of work item; a FinalUserWorkItem built without arguments gets Last.
 */
package com.oblarix.proud;

enum FinalUserWorkItemType {
	LocalEvent, RMI, UserMessage, Last
}
