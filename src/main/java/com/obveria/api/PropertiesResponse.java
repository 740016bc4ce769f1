package com.obveria.api;

public class PropertiesResponse {
}
