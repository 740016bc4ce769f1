package com.obveria.api;

public class UnratedActivity {
}
