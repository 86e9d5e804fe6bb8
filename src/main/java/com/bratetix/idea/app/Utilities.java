/*
 * An empty class with no fields or methods; the directory screens create an instance of it in
 * initUi.
 */
package com.bratetix.idea.app;

public class Utilities {
}
