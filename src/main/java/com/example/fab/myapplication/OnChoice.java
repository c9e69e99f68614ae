/*
 * Callback contract that passes one chosen string to its implementer.
 */
package com.example.fab.myapplication;

interface OnChoice{
    void theChoice(String x);
}
