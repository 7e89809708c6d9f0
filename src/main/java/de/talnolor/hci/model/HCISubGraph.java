package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCISubGraph {

}
