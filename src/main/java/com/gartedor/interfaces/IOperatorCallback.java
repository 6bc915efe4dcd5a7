/*
 * Callback contract that receives any number of untyped arguments from an operation.
 */
package com.gartedor.interfaces;

public interface IOperatorCallback
{
    void doOperatorCallback(Object... args);
}
