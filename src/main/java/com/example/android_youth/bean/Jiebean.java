/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.example.android_youth.bean;

public class Jiebean {
}
