/*
 * Empty class with no fields or methods.
 */
package com.renlelin.model;

public class ContentData {
}
