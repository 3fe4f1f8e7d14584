package com.edu.eduapp.event

/**
 * Posted when a login succeeds; the login screens close on it.
 */
class LoginEvent(val type: Int)
