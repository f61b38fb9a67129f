/*
 * Empty class; it declares no fields or methods.
 */
package com.galvevan.views;

class Placeholder{
}
