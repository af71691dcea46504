/*
 * Names four ad size choices, Big, Medium, FullScreen and Custom, carrying no data.
 */
package app.ads.core;

public enum AdSize {
	Big,

	Medium,

	FullScreen,

	Custom,

}
