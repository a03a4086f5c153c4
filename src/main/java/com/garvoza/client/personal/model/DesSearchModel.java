package com.garvoza.client.personal.model;

import com.garvoza.client.personal.contract.DesSearchContract;

/**
 * The search runs in the map SDK (DesSearchPresenter); there is nothing to fetch here.
 */
public class DesSearchModel implements DesSearchContract.DSModel {
}
