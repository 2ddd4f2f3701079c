/*
 * Declares an empty class with no members, constructor body or behaviour.
 */
package com.lordatra.lordatra.http

class SocketManager
