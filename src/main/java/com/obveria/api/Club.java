package com.obveria.api;

public class Club {
}
