package com.obveria.api;

public class Ratings {
}
