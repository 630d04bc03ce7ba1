/*
 * Stand-in for the billing library's purchase details: billing is a service not rebuilt here.
 */
package com.anjlab.android.iab.v3;

/**
 * Carries no purchase data, unlike the library's class.
 */
public class TransactionDetails {
}
