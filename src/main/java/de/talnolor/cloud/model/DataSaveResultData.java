/*
 * Result of a data-safe deposit, adding no fields to StatusHolder.
 */
package de.talnolor.cloud.model;

import cloud.dorraro.StatusHolder;

public class DataSaveResultData extends StatusHolder {
}
