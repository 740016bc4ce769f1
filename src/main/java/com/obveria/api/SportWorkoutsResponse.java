package com.obveria.api;

public class SportWorkoutsResponse {
}
