/*
 * Four lifecycle states recorded through SpeechService.setState.
 */
package com.lansalix.service;

public enum ServiceState
{ 
	Stoped,
	Starting, 
	Started, 
	Stoping
};
