/*
 * APIObject subtype with no fields or methods of its own.
 */
package com.sollabex.sollabex.data.models;

public class Purchase extends APIObject {

}
