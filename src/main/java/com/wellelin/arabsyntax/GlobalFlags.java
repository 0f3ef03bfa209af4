/*
 * Holds a process-wide flag; when true, AboutActivity skips its consent check.
 */
package com.wellelin.arabsyntax;

public class GlobalFlags {
    public static boolean skipConsent = false;
}
