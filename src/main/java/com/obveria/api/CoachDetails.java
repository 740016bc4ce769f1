package com.obveria.api;

public class CoachDetails {
}
