package com.obveria.api;

public class Wearable {
}
