package app.journey.model;

import app.push.Connection;

public class DefaultConnection implements Connection {
}
