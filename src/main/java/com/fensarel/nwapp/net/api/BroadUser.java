/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.fensarel.nwapp.net.api;

public class BroadUser {
}
