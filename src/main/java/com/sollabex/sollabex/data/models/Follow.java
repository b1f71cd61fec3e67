/*
 * A model with no fields beyond the base type, identifier and session.
 */
package com.sollabex.sollabex.data.models;

public class Follow extends APIObject {
}
