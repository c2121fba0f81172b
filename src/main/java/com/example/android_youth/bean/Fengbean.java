package com.example.android_youth.bean;

/**
 * Only used as a list element type in KefuAdapter; carries no data.
 */
public class Fengbean {
}
