// Plain stand-in for the social SDK's GraphUser: the signed-in user's id and name.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();
}
