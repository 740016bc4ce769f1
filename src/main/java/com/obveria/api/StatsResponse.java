package com.obveria.api;

public class StatsResponse {
}
