/*
 * Implements ChoiceSiteContract.CSCModel and adds no members of its own.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.contract.ChoiceSiteContract;

public class ChoiceSiteModel implements ChoiceSiteContract.CSCModel {
}
