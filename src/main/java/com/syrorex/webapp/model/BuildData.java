/*
 * Empty model class; it declares no fields, constructors or methods.
 */
package com.syrorex.webapp.model;

public class BuildData {
}
