/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnorio.infoputzorg.logic;

public class InfoputZorgStatus{
}
